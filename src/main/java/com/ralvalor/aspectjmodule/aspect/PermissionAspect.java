/*
 * Around advice for every method execution that carries @XdjaPermission, with that annotation
 * bound to the permission parameter. It requests the listed permissions first, then always
 * proceeds, returning the method's result and letting its exceptions propagate.
 */
package com.ralvalor.aspectjmodule.aspect;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ralvalor.aspectjmodule.annotation.XdjaPermission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * @XdjaPermission: API 23以上由Activity申请权限，再执行方法
 */
@Aspect
public class PermissionAspect {

    @Around("execution(@com.ralvalor.aspectjmodule.annotation.XdjaPermission * *(..)) && @annotation(permission)")
    public Object aroundPermission(ProceedingJoinPoint joinPoint, XdjaPermission permission) throws Throwable {
        Object target = joinPoint.getThis();
        // A request is made only when the executing object is an Activity on API 23 or later, and
        // it uses request code 1; otherwise the method simply runs.
        if (target instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions((Activity) target, permission.permissions(), 1);
        }
        return joinPoint.proceed();
    }
}
