/*
 * Read by PermissionAspect, which passes the permissions() array unchanged to
 * ActivityCompat.requestPermissions.
 */
package com.ralvalor.aspectjmodule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行前申请所列权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XdjaPermission {
    String[] permissions();
}
