/*
 * Kinds of message. KasnetMessage parcels these by ordinal, so reordering or inserting constants
 * changes how parcelled ordinals decode.
 */
package pl.prirelia.messenger.message.model;

public enum MessageType {
	Autotest,
	Info,
	Question,
	Confirmation,
	Rejection,
	Register,
    QuestionSuccessfull,
    QuestionFailure,
    QuestionSuccessfullLocally,
    QuestionFailureLocally,
    CashRegisterMessageRequest,
    CashRegisterMessageResponse,
    QuestionWithRejection,
    Alert
}
