/*
 * Marker interface with no members; NotificationController implements it.
 */
package pl.prirelia.messenger.message.ws;

public interface INotificationController {
}
