/*
 * Empty Serializable type; a subclass inherits Serializable from it and nothing else.
 */
package xyz.norrenix.globalbuy.data;

import java.io.Serializable;

public class BaseEntity implements Serializable {}
