/*
 * An empty class; zalsalin SaveFile loads /assets/ resources through it.
 */
package com.zalsalin;

public class IHE {
}
