/*
 * Runs the PackTest and WbTest command-line tools against HTML pages and compares the
 * tab-separated rows they print: a title line from LuggageBean.title() followed by one row per
 * package. Output is captured by swapping System.out around each run. Pages come from test
 * resources or are written into the temp dir.
 */
package gs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlToolsTest {
    /**
     * These are the expected rows for pack.html; column 11, the value the flags test reads, is
     * 1800 and 1000 here.
     */
    static final List<String> ROWS = List.of(
            "L1\tItem one\thttps://example.com/1\t723.60\t589.60\t6000\t1500\t4.0\t12\tcheck\tsafe\t1800\t2000\t500\t300\t200\t3000\t201.0\t",
            "L2\tItem three\thttps://example.com/3\t134.00\t134.00\t1000\t300\t4.0\t0\t\tsafe\t1000\t0\t0\t0\t0\t0\t0.0\t");

    @TempDir
    Path dir;

    static List<String> run(Consumer<String[]> main, String page) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // The previous stream is restored in finally, so a main that throws does not leave
        // System.out redirected for later tests.
        try {
            main.accept(new String[] {page});
        } finally {
            System.setOut(out);
        }
        // Blank lines are dropped so that spacing in the tools' output does not affect the
        // comparison.
        return printed.toString().lines().filter(line -> !line.isEmpty()).toList();
    }

    static String page(String name) throws Exception {
        // Turns the resource URL into a file path, so the pages are expected as plain files on the
        // test class path.
        return Paths.get(HtmlToolsTest.class.getResource(name).toURI()).toString();
    }

    @Test
    void packTestPrintsARowPerPackage() throws Exception {
        List<String> lines = run(PackTest::main, page("pack.html"));
        assertEquals(PackTest.LuggageBean.title(), lines.get(0));
        assertEquals(ROWS, lines.subList(1, lines.size()));
    }

    @Test
    void wbTestPrintsARowPerPackage() throws Exception {
        Path page = dir.resolve("wb.html");
        // WbTest looks for luggageInfo where PackTest looks for luggageInfo_header, so the same
        // page with that class renamed must give the same rows.
        Files.writeString(page, Files.readString(Paths.get(page("pack.html"))).replace("luggageInfo_header", "luggageInfo"));
        List<String> lines = run(WbTest::main, page.toString());
        assertEquals(WbTest.LuggageBean.title(), lines.get(0));
        assertEquals(ROWS, lines.subList(1, lines.size()));
    }

    /**
     * Builds one minimal package block; a cell holding an empty i element marks the safe or check
     * flag as set, and an empty cell leaves it unset.
     */
    static String onePackage(String id, boolean safe, boolean check) {
        String flag = "<td><i></i></td>";
        return "<div class='luggageInfo_header' id='" + id + "'><div class='luggageInfo_container'>"
                + "<span class='js_shipping_total_cost'>0</span><table><tr><td>site</td><td>b1</td><td><a href='u'>n</a></td>"
                + (safe ? flag : "<td></td>") + (check ? flag : "<td></td>") + "<td></td><td>1</td></tr></table></div>"
                + "<div class='delivery_info_container'><div class='invoice_info'><table><tr><td>t</td><td>-</td><td>100</td></tr></table>"
                + "<dl><dd>Air</dd><dd>100</dd><dd>10</dd></dl></div></div>"
                + "<div class='amount_info_container'><div class='amount_info_container_right'></div></div></div>";
    }

    @Test
    void platformFeeFollowsTheSafeAndCheckFlags() throws Exception {
        Path page = dir.resolve("flags.html");
        Files.writeString(page, "<div id='luggageInfo_collection'>" + onePackage("both", true, true)
                + onePackage("safe", true, false) + onePackage("check", false, true) + onePackage("none", false, false) + "</div>");
        // Skips the title and keeps each row's id and column 11. The expected values put safe at
        // 1000 with or without check, check alone at 800, and neither at 500, in page order.
        List<String> fees = run(PackTest::main, page.toString()).stream().skip(1)
                .map(row -> row.split("\t")[0] + "=" + row.split("\t")[11]).toList();
        assertEquals(List.of("both=1000", "safe=1000", "check=800", "none=500"), fees);
    }

    @Test
    void missingPageIsAnError() {
        assertThrows(RuntimeException.class, () -> PackTest.main(new String[] {dir.resolve("missing.html").toString()}));
    }
}
