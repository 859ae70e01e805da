/*
 * REST endpoints for creating accounts, logging in, binding a phone, resetting a password and
 * saving up to four player data strings. Each handler builds a result map and fills it inside an
 * xdb Procedure. process() finds the id through the name or phone table, loads the account and
 * player records by that id, and writes an error code under "error" plus any result fields. Each
 * failure path puts one code and returns false, while success puts SUCCESS and returns true.
 * Passwords are stored as salted PBKDF2 hashes and compared with matches. createQuickAccountName
 * reserves a name-to-id mapping that createAccount can later complete into an account.
 */
package gs.services;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.crypto.password.Pbkdf2PasswordEncoder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import xbean.XLong;
import xbean.YXAccount;
import xbean.YXPlayer;

import xdb.Procedure;
import xdb.Xdb;

import xtable.Yx_id_account;
import xtable.Yx_name_account;
import xtable.Yx_phone_account;
import xtable.Yx_player;

@RestController
public class WebController {
    private static final Logger logger = LoggerFactory.getLogger(WebController.class);

    /**
     * Zero means success and each error code below is positive, which bindPhone relies on when it
     * treats check > 0 as a failure.
     */
    public final int SUCCESS = 0;

    public final int ERR_NAME_EXIST = 1001;//名字已存在
    public final int ERR_NAME_SHORT = 1002;//名字太短
    public final int ERR_PASS_SHORT = 1003;//密码太短
    public final int ERR_NAME_NOT_EXIST = 1004;//名字不存在
    public final int ERR_DATA_NOT_EXIST = 1005;//所选数据不存在
    public final int ERR_PHONE_SHORT = 1006;//电话太短
    public final int ERR_ACCOUNT_BIND_OTHER_PHONE = 1007;//一个账号只能绑一个手机
	public final int ERR_NAME_ILLEGAL = 1008;//账号里有非法字符
	public final int ERR_PHONE_ILLEGAL = 1009;//电话格式错误

	public final int ERR_PW_ERROR = 1010;//密码错误
	public final int ERR_PHONE_BIND_OTHER_ACCOUNT = 1011;//绑定手机的账号和手机不匹配
	public final int ERR_PHONE_ALREADY_BINDED = 1012;//绑定的手机已经绑定过，请登录重新

	/**
	 * encode produces a different salted hash on each call, so a stored hash can only be checked
	 * with matches, not by comparing encoded strings.
	 */
	private static final PasswordEncoder PASSWORD_ENCODER = Pbkdf2PasswordEncoder.defaultsForSpringSecurity_v5_8();//密码只存加盐散列

	@RequestMapping("/login/upload")
	public Object updateData(
			String name
			, String pw
			, int isPhone
			, String data
			, String data2
			, String data3
			, String data4
	) throws Exception{
		// The Procedure below captures this map, and the map is returned after call() finishes.
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				// Clearing first means that if process() runs more than once, the map holds only
				// the last run's result.
				ret.clear();
				// Both values are trimmed before the checks, so a name made only of spaces fails
				// as empty.
				String loginName = name.trim();
				String loginPw = pw.trim();

				if (StringUtils.isEmpty(loginName)) {
					ret.put("error", ERR_NAME_SHORT);
					return false;
				}
				if (StringUtils.isEmpty(loginPw)) {
					ret.put("error", ERR_PASS_SHORT);
					return false;
				}

				XLong xid = null;
				// An isPhone above 0 selects the phone table; 0 or a negative value selects the
				// name table.
				if (isPhone > 0) {//电话号码
					xid = Yx_phone_account.get(loginName);
				}
				else {
					xid = Yx_name_account.get(loginName);
				}
				// A negative stored id is treated the same as a missing mapping.
				if (xid == null || xid.getValue() < 0) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				YXAccount yxAccount = Yx_id_account.get(xid.getValue());
				// a quick account name may exist before its account is created
				if (yxAccount == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				if (!PASSWORD_ENCODER.matches(loginPw, yxAccount.getPw())) {
					ret.put("error", ERR_PW_ERROR);
					return false;
				}

				YXPlayer yxPlayer = Yx_player.get(xid.getValue());
				if (yxPlayer == null) {
					ret.put("error", ERR_DATA_NOT_EXIST);
					return false;
				}
				// An empty or null data argument keeps the stored value, so a client can send only
				// data2 without erasing the other three; updateTime is stamped even when all four
				// are empty.
				if (StringUtils.isNotEmpty(data)) {
					yxPlayer.setData(data);
				}
				if (StringUtils.isNotEmpty(data2)) {
					yxPlayer.setData2(data2);
				}
				if (StringUtils.isNotEmpty(data3)) {
					yxPlayer.setData3(data3);
				}
				if (StringUtils.isNotEmpty(data4)) {
					yxPlayer.setData4(data4);
				}
				yxPlayer.setUpdateTime(System.currentTimeMillis());
				ret.put("error", SUCCESS);
				// The stamped time is returned here, and nameLogin later reports the same value.
				ret.put("updateTime", yxPlayer.getUpdateTime());
				return true;
			}
		}.call();

		return ret;
	}
	
	/**
	 * Runs the same lookup and password steps as updateData but changes nothing; on success it
	 * returns updateTime and all four data strings.
	 */
	@RequestMapping("/login/nameLogin")
	public Object nameLogin(String name, String pw, int isPhone) throws Exception{
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				String loginName = name.trim();
				String loginPw = pw.trim();

				if (StringUtils.isEmpty(loginName)) {
					ret.put("error", ERR_NAME_SHORT);
					return false;
				}
				if (StringUtils.isEmpty(loginPw)) {
					ret.put("error", ERR_PASS_SHORT);
					return false;
				}

				XLong xid = null;
				if (isPhone > 0) {//电话号码
					xid = Yx_phone_account.get(loginName);
				}
				else {
					xid = Yx_name_account.get(loginName);
				}

				if (xid == null || xid.getValue() < 0) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				YXAccount yxAccount = Yx_id_account.get(xid.getValue());
				// a quick account name may exist before its account is created
				if (yxAccount == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				if (!PASSWORD_ENCODER.matches(loginPw, yxAccount.getPw())) {
					ret.put("error", ERR_PW_ERROR);
					return false;
				}

				YXPlayer yxPlayer = Yx_player.get(xid.getValue());
				if (yxPlayer == null) {
					ret.put("error", ERR_DATA_NOT_EXIST);
					return false;
				}

				ret.put("error", SUCCESS);
				ret.put("updateTime", yxPlayer.getUpdateTime());
				ret.put("data", yxPlayer.getData());
				ret.put("data2", yxPlayer.getData2());
				ret.put("data3", yxPlayer.getData3());
				ret.put("data4", yxPlayer.getData4());
				return true;
			}
		}.call();

		return ret;
	}

	/**
	 * Requires at least 6 characters for the name and then for the password, and null counts as
	 * length 0. The name is checked first, so when both are short only ERR_NAME_SHORT is returned.
	 */
	public int checkNamePw(String name, String pw){
		if (StringUtils.length(name) < 6) {
			return ERR_NAME_SHORT;
		}
		if (StringUtils.length(pw) < 6) {
			return ERR_PASS_SHORT;
		}
		return SUCCESS;
	}

	/**
	 * Finds the account by name only and checks its password. On success the phone table maps the
	 * phone to the same id that the name table holds.
	 */
	@RequestMapping("/login/bindPhone")
	public Object bindPhone(String name, String pw, String phone) throws Exception{
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				String loginName = name.trim();
				String loginPw = pw.trim();
				String bindPhone = phone.trim();

				int check = checkNamePw(loginName, loginPw);
				if (check > 0) {
					ret.put("error", check);
					return false;
				}

				if (StringUtils.isEmpty(bindPhone)) {
					ret.put("error", ERR_PHONE_SHORT);
					return false;
				}
				if (!isMobile(bindPhone)) {
					ret.put("error", ERR_PHONE_ILLEGAL);
					return false;
				}

				XLong xid = Yx_name_account.get(loginName);
				if (xid == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				YXAccount yxAccount = Yx_id_account.get(xid.getValue());
				if (yxAccount == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				if (!PASSWORD_ENCODER.matches(loginPw, yxAccount.getPw())) {
					ret.put("error", ERR_PW_ERROR);
					return false;
				}

				// The phone table is checked before the account's own phone field, so a phone
				// already mapped to this account reports ERR_PHONE_ALREADY_BINDED rather than
				// ERR_ACCOUNT_BIND_OTHER_PHONE.
				XLong yxAccountId = Yx_phone_account.get(bindPhone);
				if (yxAccountId != null) {
					if (yxAccount.getId() == yxAccountId.getValue()) {//自己绑自己
						ret.put("error", ERR_PHONE_ALREADY_BINDED);
					}
					else {//绑到别人的手机
						ret.put("error", ERR_PHONE_BIND_OTHER_ACCOUNT);
					}
					return false;
				}
				// An account that already holds a phone, including one created with isPhone set,
				// cannot bind a second one.
				if (StringUtils.isNotEmpty(yxAccount.getPhone())) {
					ret.put("error", ERR_ACCOUNT_BIND_OTHER_PHONE);
					return false;
				}

				// Both the account's phone field and the phone-to-id mapping are written, keeping
				// the two lookups in step.
				yxAccount.setPhone(bindPhone);
				XLong xLong = XLong.newBean();
				xLong.setValue(xid.getValue());
				Yx_phone_account.insert(bindPhone, xLong);

				ret.put("name", yxAccount.getName());
				ret.put("phone", yxAccount.getPhone());
				ret.put("error", SUCCESS);
				return true;
			}
		}.call();

		return ret;
	}

	/**
	 * Finds the account through the phone table and stores a fresh salted hash of the new
	 * password, which must be at least 6 characters after trimming.
	 */
	@RequestMapping("/login/resetPassword")
	public Object resetPassword(String phone, String newPw) throws Exception{
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				String bindPhone = phone.trim();
				String loginPw = newPw.trim();

				if (StringUtils.isEmpty(bindPhone)) {
					ret.put("error", ERR_PHONE_SHORT);
					return false;
				}
				if (StringUtils.length(loginPw) < 6) {
					ret.put("error", ERR_PASS_SHORT);
					return false;
				}

				XLong xid = Yx_phone_account.get(bindPhone);
				if (xid == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				YXAccount yxAccount = Yx_id_account.get(xid.getValue());
				if (yxAccount == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}

				yxAccount.setPw(PASSWORD_ENCODER.encode(loginPw));
				ret.put("name", yxAccount.getName());
				ret.put("error", SUCCESS);
				return true;
			}
		}.call();

		return ret;
	}

	/**
	 * True only for one or more ASCII letters or digits: abc123 passes, while abc_123 or an empty
	 * string fails.
	 */
	public static boolean isLetterDigit(String str){
		String regex = "^[a-z0-9A-Z]+$";
		return str.matches(regex);
	}

	/**
	 * Accepts exactly 11 digits whose first digit is 1 and whose second is 3, 4, 5, 7 or 8; a
	 * 10-digit string, or one starting with 16, fails.
	 */
	public static boolean isMobile(String str) {
		return Pattern.compile("^[1][34578][0-9]{9}$").matcher(str).matches();
	}

	@RequestMapping("/login/createAccount")
	public Object createAccount(String name, String pw, int isPhone) throws Exception{
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				String loginName = name.trim();
				String loginPw = pw.trim();

				// Length is checked on the trimmed name before its format, so a 5-character name
				// reports ERR_NAME_SHORT even if it also has illegal characters.
				if (StringUtils.length(loginName) < 6) {
					ret.put("error", ERR_NAME_SHORT);
					return false;
				}
				if (StringUtils.length(loginPw) < 6) {
					ret.put("error", ERR_PASS_SHORT);
					return false;
				}
				if (isPhone > 0) {
					if (!isMobile(loginName)) {
						ret.put("error", ERR_PHONE_ILLEGAL);
						return false;
					}
				}
				else {
					if (!isLetterDigit(loginName)) {
						ret.put("error", ERR_NAME_ILLEGAL);
						return false;
					}
				}

				XLong xid = null;
				if (isPhone > 0) {
					xid = Yx_phone_account.get(loginName);
				}
				else {
					xid = Yx_name_account.get(loginName);
				}

				long accountId = 0;
				// A mapping with no account is a reserved quick name, and its id is reused so the
				// name points at the new account. For example, createQuickAccountName returns
				// yx1234 for id 1234; creating yx1234 then finds id 1234 and no account, so it
				// builds account 1234.
				if (xid != null) {
					YXAccount yxAccount = Yx_id_account.get(xid.getValue());
					if (yxAccount != null) {
						ret.put("error", ERR_NAME_EXIST);
						return false;
					}
					accountId = xid.getValue();
				}
				else {
					// A name with no mapping gets a fresh id from the same sequence that
					// createQuickAccountName draws from.
					accountId = Xdb.getInstance().nextId(Yx_id_account.table());
				}

				YXAccount yxAccount = Yx_id_account.createIfNotExist(accountId);
				yxAccount.setId(accountId);
				yxAccount.setName(loginName);
				yxAccount.setCreateTime(System.currentTimeMillis());
				yxAccount.setOldPlayer(false);
				yxAccount.setUpdateTime(-1);
				yxAccount.setPw(PASSWORD_ENCODER.encode(loginPw));
				if (isPhone > 0) {
					yxAccount.setPhone(loginName);
				}

				XLong xLong = XLong.newBean();
				xLong.setValue(yxAccount.getId());
				// The mapping is inserted only for a freshly drawn id, because a reused quick name
				// already has its entry.
				if (xid == null) {
					if (isPhone > 0) {
						Yx_phone_account.insert(yxAccount.getPhone(), xLong);
					}
					else {
						Yx_name_account.insert(yxAccount.getName(), xLong);
					}
				}

				// The player record shares the account id and starts with four empty data strings,
				// so nameLogin finds data right after creation.
				YXPlayer yxPlayer = Yx_player.createIfNotExist(accountId);
				yxPlayer.setId(accountId);
				yxPlayer.setCreateTime(System.currentTimeMillis());
				yxPlayer.setUpdateTime(System.currentTimeMillis());
				yxPlayer.setData("");
				yxPlayer.setData2("");
				yxPlayer.setData3("");
				yxPlayer.setData4("");

				ret.put("name", yxAccount.getName());
				ret.put("error", SUCCESS);
				return true;
			}
		}.call();

		return ret;
	}

	/**
	 * Reserves a generated name, yx followed by a fresh id, in the name table without creating an
	 * account. The login endpoints report that name as ERR_NAME_NOT_EXIST until createAccount
	 * fills it in.
	 */
	@RequestMapping("/login/createQuickAccountName")
	public Object createQuickAccountName(){
		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				long id = Xdb.getInstance().nextId(Yx_id_account.table());
				String name = "yx" + id;
				XLong xLong = XLong.newBean();
				xLong.setValue(id);
				Yx_name_account.insert(name, xLong);
				ret.put("name", name);
				ret.put("error", SUCCESS);
				return true;
			}
		}.call();

		return ret;
	}

	/**
	 * Returns the same fields as nameLogin; the name is used exactly as given, without trimming,
	 * and only the password is trimmed.
	 */
	@RequestMapping("/login/debug/load")
	public Object debugLoad(
			String name
			, String pw
			, int isPhone
	) throws Exception{

		HashMap<Object, Object> ret = Maps.newHashMap();

		new Procedure() {
			@Override
			protected boolean process() {
				ret.clear();
				if (StringUtils.isEmpty(name)) {
					ret.put("error", ERR_NAME_SHORT);
					return false;
				}

				XLong xid = null;
				if (isPhone > 0) {
					xid = Yx_phone_account.get(name);
				}
				else {
					xid = Yx_name_account.get(name);
				}
				if (xid == null || xid.getValue() < 0) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				YXAccount yxAccount = Yx_id_account.get(xid.getValue());
				if (yxAccount == null) {
					ret.put("error", ERR_NAME_NOT_EXIST);
					return false;
				}
				if (!PASSWORD_ENCODER.matches(pw.trim(), yxAccount.getPw())) {
					ret.put("error", ERR_PW_ERROR);
					return false;
				}

				YXPlayer yxPlayer = Yx_player.get(xid.getValue());
				if (yxPlayer == null) {
					ret.put("error", ERR_DATA_NOT_EXIST);
					return false;
				}

				ret.put("error", SUCCESS);
				ret.put("updateTime", yxPlayer.getUpdateTime());
				ret.put("data", yxPlayer.getData());
				ret.put("data2", yxPlayer.getData2());
				ret.put("data3", yxPlayer.getData3());
				ret.put("data4", yxPlayer.getData4());
				return true;
			}
		}.call();

		return ret;
	}
}
