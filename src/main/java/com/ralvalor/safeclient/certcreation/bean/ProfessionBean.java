/*
 * Has no state or behaviour; each instance carries only its class.
 */
package com.ralvalor.safeclient.certcreation.bean;

public class ProfessionBean {
}
