package xyz.norrenix.globalbuy.model;

/**
 * Posted after a travel plan has been published.
 */
public class PlanPublish {
}
