/*
 * Marks a Spring configuration that component-scans its own package and subpackages.
 */
package com.dorvilin.db.sharding_sphere;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
public class ShardingSphereConfiguration {
}
