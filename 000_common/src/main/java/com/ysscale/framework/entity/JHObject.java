package com.ysscale.framework.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class JHObject implements Serializable {
}
