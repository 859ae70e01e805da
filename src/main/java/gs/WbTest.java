/*
 * Parses a saved HTML page into one LuggageBean for each element with the luggageInfo class and
 * prints a tab-separated summary to standard output. main takes PATH from its first argument and
 * reads the file. Each block's bid cells are parsed into BidBean entries keyed by bid id, and
 * these later passes rely on: invoice prices are matched by key order and per-bid fees by id.
 * title and toString share one column order.
 */
package gs;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.math.NumberUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WbTest {

    /**
     * Starting platformFee of every bid, added again for bids with safeSend set.
     */
    static final int BASE_PLATFORM_FEE = 500;
    static final float CURRENCY_RATE = 0.067f;
    /**
     * Pattern "#.00" gives two decimals and no leading zero: 0.25 prints as .25.
     */
    static DecimalFormat df = new DecimalFormat("#.00");

    /**
     * One seven-cell bid row; main raises platformFee from the safeSend and checkSend flags after
     * parsing.
     */
    static class BidBean {
        String siteName;
        String bidId;
        String name;
        String url;
        boolean safeSend;
        boolean checkSend;
        boolean safePack;
        int count;
        int bidPrice;

        int sendFee; //单个商品运送费用
        int tax;//税
        String type;

        int platformFee = BASE_PLATFORM_FEE;//平台手续费
    }

    static class LuggageBean {
        String luggageId;
        /**
         * A TreeMap, so firstEntry and key iteration use the bid ids' string order: "B10" comes
         * before "B9".
         */
        TreeMap<String, BidBean> bidBeanTreeMap = new TreeMap<>();

        String type;//运送方式 船还是飞机
        int bidPriceAll;
        int weight;

        int feeToChina;//国际运费
        int feeInJapan;
        int feeSimplePack;
        int feeSafePack;
        int feeAll;

        int remainDays;


        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(luggageId).append("\t");
            // Name, URL and the two flags columns come from the smallest bid id only; an empty map
            // makes firstEntry null and this call throws.
            sb.append(bidBeanTreeMap.firstEntry().getValue().name).append("\t");
            sb.append(bidBeanTreeMap.firstEntry().getValue().url).append("\t");

            // Sums each bid's platformFee: two bids at 1000 and 500 give 1500.
            int platformFeeAll = bidBeanTreeMap.values().stream().mapToInt(bidBean -> bidBean.platformFee).sum();
            // Converts bid total plus shipping total plus platform fees: 20000 + 5000 + 1500 at
            // 0.067 prints 1775.50.
            float allRmb = (bidPriceAll + feeAll + platformFeeAll) * CURRENCY_RATE;
            sb.append(df.format(allRmb)).append("\t");
            // Same conversion without the shipping total and without feeToChina, using only the
            // Japan and packing fees.
            float discardRmb = (bidPriceAll + feeInJapan + feeSimplePack + feeSafePack + platformFeeAll) * CURRENCY_RATE;
            sb.append(df.format(discardRmb)).append("\t");
            sb.append(bidPriceAll).append("\t");
            sb.append(weight).append("\t");
            // Rounded-up price per weight unit printed as a double; weight 0 prints Infinity, or
            // NaN when bidPriceAll is also 0.
            sb.append(Math.ceil((double) bidPriceAll / weight)).append("\t");
            sb.append(remainDays).append("\t");
            sb.append(bidBeanTreeMap.firstEntry().getValue().checkSend ? "check" : "").append("\t");
            sb.append(bidBeanTreeMap.firstEntry().getValue().safeSend ? "safe" : "").append("\t");
            sb.append(platformFeeAll).append("\t");


            sb.append(feeToChina).append("\t");
            sb.append(feeInJapan).append("\t");
            sb.append(feeSimplePack).append("\t");
            sb.append(feeSafePack).append("\t");
            sb.append(feeAll).append("\t");
            // Printed without df, so the float may show many decimal places.
            sb.append(feeAll * CURRENCY_RATE).append("\t");

            return sb.toString();
        }

        public static String title() {
            StringBuilder sb = new StringBuilder();
            sb.append("luggageId").append("\t");
            sb.append("name").append("\t");
            sb.append("url").append("\t");

            sb.append("allRMB").append("\t");
            sb.append("discardRMB").append("\t");
            sb.append("bidPriceAll").append("\t");
            sb.append("weight").append("\t");
            sb.append("weightPrice").append("\t");
            sb.append("remainDays").append("\t");
            sb.append("checkSend").append("\t");
            sb.append("safeSend").append("\t");
            sb.append("platformFee").append("\t");

            sb.append("feeToChina").append("\t");
            sb.append("feeInJapan").append("\t");
            sb.append("feeSimplePack").append("\t");
            sb.append("feeSafePack").append("\t");
            sb.append("SendFeeAll").append("\t");
            sb.append("SendFeeAllRMB").append("\t");
            return sb.toString();
        }


    }

    /**
     * Strips every non-digit before parsing, so "12.5%" reads as 125, and a blank or over-long
     * digit string falls back to 0.
     */
    static int parseTextToInt(Element element) {
        return NumberUtils.toInt(element.text().replaceAll("[^0-9]", ""), 0);
    }

    public static void main(String[] args) {
        // Overrides the static PATH that read consults, so this must run before read.
        PATH = args.length > 0 ? args[0] : PATH;
        //1. 读取文件
        String html = read();

        //2. 解析成数据
        List<LuggageBean> beans = Lists.newArrayList();
        // A missing input file leaves html null, which reaches Jsoup.parse here.
        Document document = Jsoup.parse(html);
        Element postList = document.getElementById("luggageInfo_collection");
        Elements luggageInfos = postList.getElementsByClass("luggageInfo");
        for (Element luggageInfo : luggageInfos) {
            LuggageBean luggageBean = new LuggageBean();
            String id = luggageInfo.attr("id");
            luggageBean.luggageId = id;
            Elements luggageInfo_container = luggageInfo.select(".luggageInfo_container");
            Elements shippingTotalCost = luggageInfo_container.select(".js_shipping_total_cost");
            // Throws NumberFormatException if the shipping total shows no digits; only its sign is
            // used below.
            int sendAllCost = Integer.parseInt(shippingTotalCost.text().replaceAll("[^0-9]", ""));

            // each bid row spans seven cells
            Elements bidInfoTable = luggageInfo_container.select("td");
            // The six in-body increments and the loop's own i++ advance seven cells per row: rows
            // start at 0, 7, 14; a cell count that is not a multiple of seven throws on the last
            // row.
            for (int i = 0; i < bidInfoTable.size(); i++) {
                BidBean bidBean = new BidBean();
                bidBean.siteName = bidInfoTable.get(i++).text();
                bidBean.bidId = bidInfoTable.get(i++).text();

                Elements nameUrl = bidInfoTable.get(i++).select("a[href]");
                bidBean.name = nameUrl.text();
                bidBean.url = nameUrl.attr("href");

                // True when the cell holds any i element, false when it has none.
                bidBean.safeSend = bidInfoTable.get(i++).select("i").size() > 0;
                bidBean.checkSend = bidInfoTable.get(i++).select("i").size() > 0;
                bidBean.safePack = bidInfoTable.get(i++).select("i").size() > 0;
                bidBean.count = parseTextToInt(bidInfoTable.get(i));


                // Safe-send gives 1000 whether or not checkSend is set, check-only gives 800,
                // neither leaves 500.
                if (bidBean.safeSend && bidBean.checkSend) {
                    bidBean.platformFee += BASE_PLATFORM_FEE;
                } else if (bidBean.safeSend) { //安全商品
                    bidBean.platformFee += BASE_PLATFORM_FEE;
                } else if (bidBean.checkSend) {//检查商品
                    bidBean.platformFee += 300;
                }

                //处理商品
                luggageBean.bidBeanTreeMap.put(bidBean.bidId, bidBean);
            }

            {
                Elements storageInfo = luggageInfo.select(".storage-info-main");
                Elements remainDaysEles = storageInfo.select(".storage-remaining-days");
                // Without a storage-remaining-days element, remainDays keeps its default 0.
                if (remainDaysEles.size() > 0) {
                    luggageBean.remainDays = parseTextToInt(remainDaysEles.get(0));
                }
            }

            //定价
            Elements delivery_info_container = luggageInfo.select(".delivery_info_container");
            Elements invoice_info = delivery_info_container.select(".invoice_info");
            Elements bidPriceInfos = invoice_info.select("td");

            int index = 0;
            // Consumes three invoice cells per bid in bid-id order (type, skipped cell, price),
            // assuming the table uses that order.
            for (String bidId : luggageBean.bidBeanTreeMap.keySet()) {
                BidBean bidBean = luggageBean.bidBeanTreeMap.get(bidId);
                bidBean.type = bidPriceInfos.get(index++).text();
                bidPriceInfos.get(index++);
                bidBean.bidPrice = parseTextToInt(bidPriceInfos.get(index++));
            }

            Elements dl = invoice_info.select("dl");
            Elements dd = dl.get(0).select("dd");
            luggageBean.type = dd.get(0).text();
            // parseInt here throws NumberFormatException on text with no digits, unlike
            // parseTextToInt.
            luggageBean.bidPriceAll = Integer.parseInt(dd.get(1).text().replaceAll("[^0-9]", ""));
            luggageBean.weight = Integer.parseInt(dd.get(2).text().replaceAll("[^0-9]", ""));

            Elements amount_info_container = luggageInfo.select(".amount_info_container");
            Elements shippingCosts = amount_info_container.select(".js_shipping_costs");


            // get(0) requires an amount_info_container_right element even when sendAllCost is 0.
            Elements bidFeeInfos = amount_info_container.select(".amount_info_container_right").get(0).select("td");
            if (sendAllCost > 0) {//使用的包裹统一邮费规则
                // three cells per bid: id, fee, tax
                for (int i = 0; i < bidFeeInfos.size() - 3; i++) {
                    String bidId = bidFeeInfos.get(i++).text();
                    int fee = parseTextToInt(bidFeeInfos.get(i++));
                    int tax = parseTextToInt(bidFeeInfos.get(i));
                    luggageBean.bidBeanTreeMap.get(bidId).sendFee = fee;
                    luggageBean.bidBeanTreeMap.get(bidId).tax = tax;
                }
            }

            // Amounts and labels pair by position; fewer dd than dt elements throws
            // IndexOutOfBoundsException.
            Elements feeAmounts = shippingCosts.select("dd");
            Elements feeTypes = shippingCosts.select("dt");
            if (sendAllCost > 0) {//使用的包裹统一邮费规则
                // Fee fields are set only when sendAllCost is positive; otherwise all stay 0 and
                // allRMB reduces to bids plus platform fees.
                for (int i = 0; i < feeTypes.size(); i++) {
                    String feeType = feeTypes.get(i).text();
                    int fee = NumberUtils.toInt(feeAmounts.get(i).text().replaceAll("[^0-9]", ""), 0);
                    // Substring tests map the international, consolidation-packing, safe-packing,
                    // Japan-domestic and total fee labels to fields; a repeated label overwrites
                    // the earlier value.
                    if (feeType.contains("国际运送费用")) {
                        luggageBean.feeToChina = fee;
                    } else if (feeType.contains("集中包装手续费")) {
                        luggageBean.feeSimplePack = fee;
                    } else if (feeType.contains("安全包装手续费")) {
                        luggageBean.feeSafePack = fee;
                    } else if (feeType.contains("日本国内运费")) {
                        luggageBean.feeInJapan = fee;
                    } else if (feeType.contains("运送相关费用总计")) {
                        luggageBean.feeAll = fee;
                    }
                }
            }
            beans.add(luggageBean);
        }


        //3. 输出结果
        StringBuilder excelInfo = new StringBuilder();
        // Header first, then one row per parsed block in page order.
        excelInfo.append(LuggageBean.title()).append("\n");
        for (LuggageBean bean : beans) {
            excelInfo.append(bean.toString());
            excelInfo.append("\n");
        }
        System.out.println(excelInfo);
    }

    static String PATH = "/Users/someuser/Downloads/allpackages.html";

    /**
     * Returns null when the file is missing; a file that cannot be read throws with the cause.
     */
    public static String read() {
        Path path = Paths.get(PATH);
        if (!Files.exists(path)) {
            // Returning null lets main go on to parse a null page.
            return null;
        }
        try (BufferedReader bfr = Files.newBufferedReader(path)) {
            List<String> allLines = Files.readAllLines(path);
            // readAllLines decodes as UTF-8; a decoding or IO failure is rethrown below with the
            // path in the message.
            return String.join("\n", allLines);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + PATH, e);
        }
    }

}
