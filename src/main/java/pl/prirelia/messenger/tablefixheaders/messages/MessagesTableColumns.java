/*
 * Names the columns of the messages table. Each constant's string equals its own name, so getValue
 * and name() give the same text, and adapters convert between names and constants with name() and
 * valueOf.
 */
package pl.prirelia.messenger.tablefixheaders.messages;

public enum MessagesTableColumns {
    idAuto("idAuto"),
    type("type"),
    title("title"),
    message("message"),
    identifier("identifier"),
    creationTime("creationTime"),
    idLocal("idLocal"),
    clientId("clientId"),
    sourceId("sourceId"),
    networkId("networkId"),
    shopId("shopId"),
    secureKey("secureKey"),
    status("status"),
    protocol("protocol"),
    messageId("messageId"),
    refMessageId("refMessageId"),
    hashNSC("hashNSC"),
    actionId("actionId");
    
    String value;
    MessagesTableColumns(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
