/*
 * Empty abstract layer placing cash register models under AbstractModel, adding nothing.
 */
package pl.prirelia.messenger.cashregistersmonitor.model;

import pl.prirelia.messenger.message.model.AbstractModel;

public abstract class AbstractCashRegister extends AbstractModel {}
