/*
 * Declares an empty class: no fields, no methods, nothing beyond Object.
 */
package com.sollaro.kt56info;

public class BaseMessage {
}
