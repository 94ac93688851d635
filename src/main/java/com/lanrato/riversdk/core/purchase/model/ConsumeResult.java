/*
 * Carries no data; a non-null instance marks a consumed purchase.
 */
package com.lanrato.riversdk.core.purchase.model;

public class ConsumeResult {
}
