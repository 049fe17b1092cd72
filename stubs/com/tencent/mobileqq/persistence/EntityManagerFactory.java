// Stand-in for the QQ storage layer's entity manager factory (com.tencent.mobileqq.persistence.EntityManagerFactory,
// not served): opens the account's database "<uin>.db" for each entity manager.
package com.tencent.mobileqq.persistence;

import android.content.Context;

import com.tencent.qphone.base.util.BaseApplication;

public class EntityManagerFactory {
    private final String uin;

    public EntityManagerFactory(String uin) {
        this.uin = uin;
    }

    public EntityManager createEntityManager() {
        return new EntityManager(BaseApplication.getContext().openOrCreateDatabase(uin + ".db", Context.MODE_PRIVATE, null));
    }
}
