// Replacement for the proxy interface Realm generates for GraphItem: its realmGet$/realmSet$ accessors.
package io.realm;

import java.util.Date;

/**
 * Declares a realmGet$/realmSet$ pair for each of eleven fields; every field is a double except
 * date, so the client counts are doubles here.
 */
public interface GraphItemRealmProxyInterface {
    double realmGet$avgCartValue();
    double realmGet$avgCartValueDiscount();
    double realmGet$clientsCount();
    double realmGet$clientsCountDiscount();
    Date realmGet$date();
    double realmGet$grossValue();
    double realmGet$grossValueDiscount();
    double realmGet$netMargin();
    double realmGet$netMarginPercent();
    double realmGet$netValue();
    double realmGet$netValueSell();
    void realmSet$avgCartValue(double avgCartValue);
    void realmSet$avgCartValueDiscount(double avgCartValueDiscount);
    void realmSet$clientsCount(double clientsCount);
    void realmSet$clientsCountDiscount(double clientsCountDiscount);
    void realmSet$date(Date date);
    void realmSet$grossValue(double grossValue);
    void realmSet$grossValueDiscount(double grossValueDiscount);
    void realmSet$netMargin(double netMargin);
    void realmSet$netMarginPercent(double netMarginPercent);
    void realmSet$netValue(double netValue);
    void realmSet$netValueSell(double netValueSell);
}
