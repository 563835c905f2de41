package xyz.norrenix.globalbuy.model;

/**
 * Posted when the real-name authentication has been accepted.
 */
public class Empty {
}
