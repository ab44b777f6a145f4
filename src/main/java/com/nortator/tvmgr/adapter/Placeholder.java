package com.nortator.tvmgr.adapter;

/**
 * 占位符
 */
class Placeholder {
}
