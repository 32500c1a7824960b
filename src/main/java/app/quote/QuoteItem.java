/*
 * Holds one timestamped price and parses its text only once, in the constructor, so later text
 * changes leave parsedValue stale.
 */
package app.quote;

import app.market.NumberUtils;

public class QuoteItem {
    public long timestamp;
    public float parsedValue; // 由 text 解析得到
    public String text;       // 原始字符串

    public float highPrice;
    public float lowPrice;

    public QuoteItem(long time, String value) {
        this.timestamp = time;
        this.text = value;
        this.parsedValue = NumberUtils.floatParse(value);
    }
}
