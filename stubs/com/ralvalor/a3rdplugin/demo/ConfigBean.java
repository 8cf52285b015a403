// Stand-in for the third-party OCR bridge's ConfigBean; nothing here reads its contents.
package com.ralvalor.a3rdplugin.demo;

public class ConfigBean {
}
