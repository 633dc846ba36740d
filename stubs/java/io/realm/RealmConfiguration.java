// Replacement for Realm's configuration: this in-memory replacement has nothing to configure.
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
