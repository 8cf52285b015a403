/*
 * An empty class with no fields and no methods, only the type itself.
 */
package com.ralvalor.safeclient.certcreation.bean.result;

public class AuthResult {
}
