/*
 * Scrapes an image search results page into GoogleImageOutput items. Each public method builds a
 * query URL from a SearchOption and a page number, then fetches and parses the HTML with Jsoup. It
 * takes thumbnail URLs from the result tiles, pulls full-size URLs out of the raw page text with a
 * regex, and pairs the two by position. searchForBackground and searchForSticker run the same
 * code.
 */
package maa.jaltefen.utils.imageengine;

import com.blankj.utilcode.util.SPUtils;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class GoogleImageSearchApi {
    private static OkHttpClient okHttpClient;
    private static OkHttpClient init(){
        if (okHttpClient != null){
            return okHttpClient;
        }
        return okHttpClient = new OkHttpClient.Builder().build();
    }


    /**
     * Returns one item per tile that holds an image, so a page with no matching tiles gives an
     * empty list. The start parameter is the page times ten: page 0 asks for the first results and
     * page 3 sends start=30.
     */
    public static ArrayList<GoogleImageOutput> searchForBackground(SearchOption option, int page) throws IOException {
        // The site searched is a setting, so that a run can point it at this machine.
        HttpUrl.Builder builder = HttpUrl.get(SPUtils.getInstance().getString("imageSearchUrl", "https://www.google.com/")).newBuilder()
                .addPathSegment("search")
                .addQueryParameter("s", "images")
                .addQueryParameter("udm", "2")
                .addQueryParameter("q", option.keyword)
                .addQueryParameter("hl", option.language.toString())
                .addQueryParameter("start", String.valueOf(page*10))
                .addQueryParameter("asearch", "arc")
                .addQueryParameter("yv", "3")
                .setQueryParameter("async", "arc_id:rg_s,_pms:qs,_fmt:pc");

        // Only adds safe=active when the option is set; otherwise no safe parameter is sent at
        // all.
        if (option.isSafe){
            builder.addQueryParameter("safe", "active");
        }

        // A non-empty hint sends tbs=rimg:<hint>. The filter tbs below is added with
        // addQueryParameter, not set, so when both apply the URL carries two tbs values.
        // similarSearchHint must be non-null here.
        if (!option.similarSearchHint.isEmpty()){
            builder.setQueryParameter("tbs", "rimg:"+option.similarSearchHint);
        }

        // Filter codes are collected in a fixed order: color, type, size, time, license. An empty
        // string from a getter means that filter is off and it is skipped. Each getter must return
        // non-null, since isEmpty is called on its result.
        ArrayList<String> options = new ArrayList<>();
        if (!option.color.getColor().isEmpty()){
            options.add(option.color.getColor());
        }
        if (!option.type.getType().isEmpty()){
            options.add(option.type.getType());
        }
        if (!option.size.getSize().isEmpty()){
            options.add(option.size.getSize());
        }
        if (!option.time.getTime().isEmpty()){
            options.add(option.time.getTime());
        }
        if (!option.license.getLicense().isEmpty()){
            options.add(option.license.getLicense());
        }
        if (!options.isEmpty()){
            // Joins the codes with commas and no trailing comma: a color code "c" and a size code
            // "s" give tbs=c,s.
            StringBuilder builder2 = new StringBuilder();
            for (int i = 0 ; i < options.size(); i++){
                builder2.append(options.get(i));
                if (i != options.size()-1){
                    builder2.append(",");
                }
            }
            builder.addQueryParameter("tbs", builder2.toString());
        }

        builder.build();
        ArrayList<GoogleImageOutput> output = new ArrayList<>();
        // Fetches with a 10,000 ms timeout. Jsoup throws IOException on a network failure, a
        // timeout or an HTTP error status, and that exception reaches the caller.
        Document htmlText = Jsoup.connect(builder.toString()).timeout(10000).get();
        // Each element with this class is treated as one result tile. Tiles with no img inside a
        // g-img element are skipped, so the output can be shorter than the tile count.
        Iterator elements = htmlText.getElementsByClass("H8Rx8c").iterator();
        while (elements.hasNext()){
            Element e = ((Element) elements.next()).selectFirst("g-img img");
            if (e != null){
                String url = e.attr("src");
                // The thumbnail src fills both fields, so an item still has a full URL when no
                // script link is matched for it below.
                output.add(new GoogleImageOutput(url, url));
            }
        }
        // Full-size image URLs embedded in the page scripts
        Pattern pattern = Pattern.compile("\"(http[^\"]+)\",(\\d+),(\\d+)],");
        Matcher matcher = pattern.matcher(htmlText.toString());
        ArrayList<String> links = new ArrayList<>();
        while (matcher.find()) {
            String link = matcher.group(1);
            // Links containing "encrypted" are dropped, so they take no slot in the positional
            // pairing below.
            if (link != null && !link.contains("encrypted")) {
                if (link.endsWith("\\")) {
                    link = link.substring(0, link.length() - 1);
                }
                links.add(link);
            }
        }
        // Pairs the i-th link with the i-th tile and stops at the shorter list, so extra tiles
        // keep the thumbnail as their full URL. This relies on the links appearing in the same
        // order as the tiles.
        for (int i = 0 ; i < links.size() && i < output.size(); i++){
            output.get(i).setFullImageURL(links.get(i));
        }

        return output;
    }


    /**
     * Runs exactly the same request building, fetch and parsing as searchForBackground, so the two
     * only stay alike if an edit to one is copied to the other.
     */
    public static ArrayList<GoogleImageOutput> searchForSticker(SearchOption option, int page) throws IOException {
        // The site searched is a setting, so that a run can point it at this machine.
        HttpUrl.Builder builder = HttpUrl.get(SPUtils.getInstance().getString("imageSearchUrl", "https://www.google.com/")).newBuilder()
                .addPathSegment("search")
                .addQueryParameter("s", "images")
                .addQueryParameter("udm", "2")
                .addQueryParameter("q", option.keyword)
                .addQueryParameter("hl", option.language.toString())
                .addQueryParameter("start", String.valueOf(page*10))
                .addQueryParameter("asearch", "arc")
                .addQueryParameter("yv", "3")
                .setQueryParameter("async", "arc_id:rg_s,_pms:qs,_fmt:pc");

        if (option.isSafe){
            builder.addQueryParameter("safe", "active");
        }

        if (!option.similarSearchHint.isEmpty()){
            builder.setQueryParameter("tbs", "rimg:"+option.similarSearchHint);
        }

        ArrayList<String> options = new ArrayList<>();
        if (!option.color.getColor().isEmpty()){
            options.add(option.color.getColor());
        }
        if (!option.type.getType().isEmpty()){
            options.add(option.type.getType());
        }
        if (!option.size.getSize().isEmpty()){
            options.add(option.size.getSize());
        }
        if (!option.time.getTime().isEmpty()){
            options.add(option.time.getTime());
        }
        if (!option.license.getLicense().isEmpty()){
            options.add(option.license.getLicense());
        }
        if (!options.isEmpty()){
            StringBuilder builder2 = new StringBuilder();
            for (int i = 0 ; i < options.size(); i++){
                builder2.append(options.get(i));
                if (i != options.size()-1){
                    builder2.append(",");
                }
            }
            builder.addQueryParameter("tbs", builder2.toString());
        }

        builder.build();
        ArrayList<GoogleImageOutput> output = new ArrayList<>();
        // Same 10,000 ms fetch as above; an IOException from Jsoup is passed on to the caller.
        Document htmlText = Jsoup.connect(builder.toString()).timeout(10000).get();
        Iterator elements = htmlText.getElementsByClass("H8Rx8c").iterator();
        while (elements.hasNext()){
            Element e = ((Element) elements.next()).selectFirst("g-img img");
            if (e != null){
                String url = e.attr("src");
                output.add(new GoogleImageOutput(url, url));
            }
        }
        // Full-size image URLs embedded in the page scripts
        Pattern pattern = Pattern.compile("\"(http[^\"]+)\",(\\d+),(\\d+)],");
        Matcher matcher = pattern.matcher(htmlText.toString());
        ArrayList<String> links = new ArrayList<>();
        while (matcher.find()) {
            String link = matcher.group(1);
            if (link != null && !link.contains("encrypted")) {
                if (link.endsWith("\\")) {
                    link = link.substring(0, link.length() - 1);
                }
                links.add(link);
            }
        }
        // Same positional pairing as in searchForBackground: the i-th link goes to the i-th tile,
        // and unmatched tiles keep their thumbnail URL.
        for (int i = 0 ; i < links.size() && i < output.size(); i++){
            output.get(i).setFullImageURL(links.get(i));
        }

        return output;
    }
}
