/*
 * Set as Smack's default parsing-exception callback; its empty handler takes no action on stanzas
 * Smack cannot parse.
 */
package pl.prirelia.messenger.service;

import org.jivesoftware.smack.UnparseableStanza;
import org.jivesoftware.smack.parsing.ParsingExceptionCallback;

public class NetisExceptionCallback implements ParsingExceptionCallback {
    @Override
    public void handleUnparsableStanza(UnparseableStanza unparseableStanza) throws Exception {

    }
}
