/*
 * Declares the accessor contract for a KLineItem record, with one realmGet$ and one realmSet$ per
 * field: string identifiers and date text, double prices, change and money turnover, and a long
 * volume.
 */
package io.realm;

public interface KLineItemRealmProxyInterface {
    public String realmGet$increase();
    public void realmSet$increase(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * dateStamp, dateTime and date are three separate strings, with no conversion between them
     * here.
     */
    public String realmGet$dateStamp();
    public void realmSet$dateStamp(String value);
    public String realmGet$dateTime();
    public void realmSet$dateTime(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    /**
     * Holds four prices per item, unlike TimeTick's single price and avgPrice.
     */
    public double realmGet$open();
    public void realmSet$open(double value);
    public double realmGet$high();
    public void realmSet$high(double value);
    public double realmGet$low();
    public void realmSet$low(double value);
    public double realmGet$close();
    public void realmSet$close(double value);
    public double realmGet$change();
    public void realmSet$change(double value);
    /**
     * volum is a long here, unlike the double volum on TimeTick.
     */
    public long realmGet$volum();
    public void realmSet$volum(long value);
    public double realmGet$volumMoney();
    public void realmSet$volumMoney(double value);
}
