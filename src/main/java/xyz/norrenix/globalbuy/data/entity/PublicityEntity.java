/*
 * Entity type that adds no fields or methods to BaseEntity.
 */
package xyz.norrenix.globalbuy.data.entity;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class PublicityEntity extends BaseEntity {
}
