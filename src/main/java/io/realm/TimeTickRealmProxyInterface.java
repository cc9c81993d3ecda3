package io.realm;

/**
 * Accessor contract for a TimeTick, one realmGet$ and one realmSet$ per field. Its prices and
 * volume figures are all double.
 */
public interface TimeTickRealmProxyInterface {
    /**
     * increase, dateStamp and time are strings, so any arithmetic on them needs parsing first.
     */
    public String realmGet$increase();
    public void realmSet$increase(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$dateStamp();
    public void realmSet$dateStamp(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    /**
     * price, avgPrice and change are double, while DayChart's lastClosePrice is float.
     */
    public double realmGet$price();
    public void realmSet$price(double value);
    public double realmGet$avgPrice();
    public void realmSet$avgPrice(double value);
    public double realmGet$change();
    public void realmSet$change(double value);
    /**
     * volum is a double here, unlike the long volum on KLineItem, so values are not
     * interchangeable without conversion.
     */
    public double realmGet$volum();
    public void realmSet$volum(double value);
    public double realmGet$volumMoney();
    public void realmSet$volumMoney(double value);
}
