/*
 * Names the two login kinds, Guest and Login; the enum's constructor is private.
 */
package com.mideVio.controller.enumClasses

enum class LoginTypeEnum private constructor(){
    Guest,
    Login
}
