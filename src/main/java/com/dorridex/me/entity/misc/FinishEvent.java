/*
 * Empty event type with no fields, so only its type carries meaning.
 */
package com.dorridex.me.entity.misc;

public class FinishEvent {
}
