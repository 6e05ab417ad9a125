package com.sg.garrobex.entity;

/**
 * 服务器下发的实体：每个实现类都有一个 (String message) 构造方法，按 '$' 分隔的字段解析。
 */
public interface Entity {
}
