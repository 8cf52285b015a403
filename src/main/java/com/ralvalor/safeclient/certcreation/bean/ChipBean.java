/*
 * Declares no fields or methods, so all instances are interchangeable.
 */
package com.ralvalor.safeclient.certcreation.bean;

public class ChipBean {
}
