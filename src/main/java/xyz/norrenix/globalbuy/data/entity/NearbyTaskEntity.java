/*
 * Empty subclass of BaseEntity; it adds no fields or methods.
 */
package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class NearbyTaskEntity extends BaseEntity {
}
