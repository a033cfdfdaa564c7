package com.ixtano.hc.m;

/**
 * third_config 中的 audiencenetwork 配置；SDK 目前只保存并打印它，不读取其中的字段
 *
 */

public class AudienceNetworkModel {

    public AudienceNetworkModel() {
    }
}
