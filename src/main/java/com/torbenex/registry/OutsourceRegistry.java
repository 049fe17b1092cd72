/*
 * Resolves an Outsourceable implementation from its class by handing the lookup to
 * RuntimeCenter.getComponent and returning that result unchanged.
 */
package com.torbenex.registry;

import com.torbenex.Outsourceable;
import com.registry.BaseOutsourceRegistry;
import com.tencent.component.core.runtime.RuntimeCenter;

/**
 * 扩展服务管理的入口类
 * @see RuntimeCenter
 * @see Outsourceable
 */
public class OutsourceRegistry  extends BaseOutsourceRegistry {
    /**
     * 通过Outsourceable的class类型来查找并返回对应的实例化对象
     * @param outsourceableClzz  服务发布类必须为Outsourceable的子类
     * @return  由RuntimeCenter返回的实例
     */
    @Override
    public Outsourceable getOutsourceableInstance(Class<? extends Outsourceable> outsourceableClzz){
        return RuntimeCenter.getComponent(outsourceableClzz);
    }

}
