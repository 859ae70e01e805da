/*
 * Drives the login HTTP endpoints through MockMvc against an Xdb store started once in a temp dir,
 * checking the JSON error code of every reply and the account data that comes back. Accounts and
 * phones persist across the tests in the class, so each test uses names and phone numbers of its
 * own.
 */
package gs.services;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import xdb.Xdb;
import xdb.XdbConf;

@SpringBootTest(classes = WebService.class)
@AutoConfigureMockMvc
class WebControllerTest {
    /**
     * This is static so that one directory serves the whole class, and the restart test finds the
     * same files.
     */
    @TempDir
    static Path dbHome;
    /**
     * This is kept static so the restart test can start Xdb again with the same configuration.
     */
    static XdbConf conf = new XdbConf();

    @Autowired
    MockMvc mvc;

    @BeforeAll
    static void startXdb() throws Exception {
        JsonObject xdb = new JsonObject();
        xdb.addProperty("dbHome", dbHome.toString());
        conf.parse(xdb);
        conf.setLocalId(1);
        Xdb.getInstance().start(conf);
    }

    ResultActions expectError(String path, int error) throws Exception {
        // Every call asserts the error field, where the tests use 0 for success, and returns the
        // actions so callers can chain checks on other fields.
        return mvc.perform(get("/login/" + path)).andExpect(jsonPath("$.error", is(error)));
    }

    String quickName() throws Exception {
        // Asks the service for a generated name and pulls it out of the JSON body.
        String body = expectError("createQuickAccountName", 0).andReturn().getResponse().getContentAsString();
        return JsonParser.parseString(body).getAsJsonObject().get("name").getAsString();
    }

    @Test
    void accountKeepsItsDataAndPhone() throws Exception {
        expectError("createAccount?name=alice01&pw=secret1&isPhone=0", 0).andExpect(jsonPath("$.name", is("alice01")));
        expectError("upload?name=alice01&pw=secret1&isPhone=0&data=level3&data4=coins", 0);
        expectError("nameLogin?name=alice01&pw=secret1&isPhone=0", 0)
                .andExpect(jsonPath("$.data", is("level3"))).andExpect(jsonPath("$.data4", is("coins")));
        expectError("bindPhone?name=alice01&pw=secret1&phone=13800000001", 0)
                .andExpect(jsonPath("$.phone", is("13800000001")));
        // Once bound, the phone works as a login name with isPhone=1 and reaches the same stored
        // data.
        expectError("nameLogin?name=13800000001&pw=secret1&isPhone=1", 0).andExpect(jsonPath("$.data", is("level3")));
        expectError("debug/load?name=13800000001&pw=secret1&isPhone=1", 0).andExpect(jsonPath("$.data", is("level3")));
    }

    @Test
    void accountsByPhoneAndByQuickName() throws Exception {
        expectError("createAccount?name=13800000002&pw=secret2&isPhone=1", 0);
        expectError("nameLogin?name=13800000002&pw=secret2&isPhone=1", 0);
        String name = quickName();
        expectError("createAccount?name=" + name + "&pw=secret3&isPhone=0", 0).andExpect(jsonPath("$.name", is(name)));
        expectError("nameLogin?name=" + name + "&pw=secret3&isPhone=0", 0);
    }

    @Test
    void refusesBadInput() throws Exception {
        expectError("createAccount?name=bobby01&pw=secret4&isPhone=0", 0);
        // The codes expected per rule are 1002 for an empty or three-letter name, 1003 for a
        // three-letter password, 1008 for an underscore in the name, 1009 for an eight-digit
        // phone, and 1001 for a taken name.
        expectError("createAccount?name=&pw=secret4&isPhone=0", 1002);
        expectError("createAccount?name=bob&pw=secret4&isPhone=0", 1002);
        expectError("createAccount?name=bobby02&pw=abc&isPhone=0", 1003);
        expectError("createAccount?name=bobby_02&pw=secret4&isPhone=0", 1008);
        expectError("createAccount?name=12345678&pw=secret4&isPhone=1", 1009);
        expectError("createAccount?name=bobby01&pw=secret4&isPhone=0", 1001);
        expectError("nameLogin?name=&pw=secret4&isPhone=0", 1002);
        // An unknown account gives 1004 and a wrong password gives 1010, the same across
        // nameLogin, upload and debug/load.
        expectError("nameLogin?name=nobody01&pw=secret4&isPhone=0", 1004);
        expectError("nameLogin?name=bobby01&pw=wrong44&isPhone=0", 1010);
        expectError("upload?name=bobby01&pw=wrong44&isPhone=0&data=x", 1010);
        expectError("debug/load?name=nobody01&pw=secret4&isPhone=0", 1004);
        expectError("debug/load?name=bobby01&pw=wrong44&isPhone=0", 1010);
        // a quick name has no account until one is created with it
        expectError("nameLogin?name=" + quickName() + "&pw=secret4&isPhone=0", 1004);

        expectError("createAccount?name=carol01&pw=secret5&isPhone=0", 0);
        // The password is checked before the phone: a wrong password gives 1010 even though this
        // number is unbound.
        expectError("bindPhone?name=carol01&pw=wrong55&phone=13800000007", 1010);
        expectError("bindPhone?name=bobby01&pw=secret4&phone=1234", 1009);
        // Binding order matters here: after bobby01 takes 13800000003, a repeat by him gives 1012,
        // carol01 asking for it gives 1011, and bobby01 binding a second number gives 1007.
        expectError("bindPhone?name=bobby01&pw=secret4&phone=13800000003", 0);
        expectError("bindPhone?name=bobby01&pw=secret4&phone=13800000003", 1012);
        expectError("bindPhone?name=carol01&pw=secret5&phone=13800000003", 1011);
        expectError("bindPhone?name=bobby01&pw=secret4&phone=13800000004", 1007);
        // The refused second number was not stored, so it cannot be used as a login name.
        expectError("nameLogin?name=13800000004&pw=secret4&isPhone=1", 1004);
    }

    @Test
    void accountsOutliveARestart() throws Exception {
        String before = quickName();
        expectError("createAccount?name=dave0001&pw=secret6&isPhone=0", 0);
        expectError("upload?name=dave0001&pw=secret6&isPhone=0&data2=saved", 0);
        // Stopping Xdb, reading the table file, and then starting again with the same conf makes
        // up the restart. ISO-8859-1 maps each byte to one character, so the binary file reads
        // without decoding errors.
        Xdb.getInstance().stop();
        // the store keeps a salted hash, never the password itself
        assertThat(Files.readString(dbHome.resolve("yx_id_account"), StandardCharsets.ISO_8859_1), not(containsString("secret6")));
        Xdb.getInstance().start(conf);
        expectError("nameLogin?name=dave0001&pw=secret6&isPhone=0", 0).andExpect(jsonPath("$.data2", is("saved")));
        // Generated names keep advancing across a restart instead of repeating the one handed out
        // before it.
        expectError("createQuickAccountName", 0).andExpect(jsonPath("$.name", not(is(before))));
    }

    @Test
    void resetPasswordThenLogin() throws Exception {
        expectError("createAccount?name=erin0001&pw=oldpass&isPhone=0", 0);
        expectError("bindPhone?name=erin0001&pw=oldpass&phone=13800000005", 0);
        // Reset finds the account by its bound phone and returns that account's name.
        expectError("resetPassword?phone=13800000005&newPw=newpass", 0).andExpect(jsonPath("$.name", is("erin0001")));
        expectError("nameLogin?name=erin0001&pw=newpass&isPhone=0", 0);
        expectError("nameLogin?name=erin0001&pw=oldpass&isPhone=0", 1010);
    }

    @Test
    void resetPasswordRefusesBadInput() throws Exception {
        expectError("resetPassword?phone=&newPw=newpass", 1006);
        // Here 1003 is expected before 1004: the new password's length is checked before the
        // unbound phone is looked up.
        expectError("resetPassword?phone=13800000006&newPw=abc", 1003);
        expectError("resetPassword?phone=13800000006&newPw=newpass", 1004);
    }
}
