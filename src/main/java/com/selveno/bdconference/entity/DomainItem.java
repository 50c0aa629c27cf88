/*
 * Declares no fields or methods, so an instance carries nothing but its Object identity.
 */
package com.selveno.bdconference.entity;

public class DomainItem {
}
