// Replacement for the proxy interface Realm generates for Monitor: its realmGet$/realmSet$ accessors.
package io.realm;

/**
 * Declares a realmGet$/realmSet$ pair for each of seventeen fields; the client counts and storeId
 * are int, and graphData is a raw RealmList with no element type.
 */
public interface MonitorRealmProxyInterface {
    double realmGet$avgCartValue();
    double realmGet$avgCartValueDiscount();
    int realmGet$clientsCount();
    int realmGet$clientsCountDiscount();
    RealmList realmGet$graphData();
    double realmGet$grossValue();
    double realmGet$grossValueDiscount();
    int realmGet$maxClientsCount();
    int realmGet$maxClientsCountDiscount();
    double realmGet$maxGrossValue();
    String realmGet$maxTime();
    String realmGet$name();
    double realmGet$netMargin();
    double realmGet$netMarginPercent();
    double realmGet$netValue();
    double realmGet$netValueSell();
    int realmGet$storeId();
    void realmSet$avgCartValue(double value);
    void realmSet$avgCartValueDiscount(double value);
    void realmSet$clientsCount(int value);
    void realmSet$clientsCountDiscount(int value);
    void realmSet$graphData(RealmList value);
    void realmSet$grossValue(double value);
    void realmSet$grossValueDiscount(double value);
    void realmSet$maxClientsCount(int value);
    void realmSet$maxClientsCountDiscount(int value);
    void realmSet$maxGrossValue(double value);
    void realmSet$maxTime(String value);
    void realmSet$name(String value);
    void realmSet$netMargin(double value);
    void realmSet$netMarginPercent(double value);
    void realmSet$netValue(double value);
    void realmSet$netValueSell(double value);
    void realmSet$storeId(int value);
}
