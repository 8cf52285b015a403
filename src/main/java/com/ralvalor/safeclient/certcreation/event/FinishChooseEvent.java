/*
 * Declares no state, so every instance carries exactly the same information.
 */
package com.ralvalor.safeclient.certcreation.event;

public class FinishChooseEvent {
}
