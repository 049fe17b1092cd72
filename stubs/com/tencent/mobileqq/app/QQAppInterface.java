// Stand-in for the QQ app runtime (com.tencent.mobileqq.app.QQAppInterface, the QQ host's, not served): the
// AppInterface with the host application it runs in.
package com.tencent.mobileqq.app;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

public class QQAppInterface extends AppInterface {

    public BaseApplicationImpl getApplication() {
        return BaseApplicationImpl.getApplication();
    }

    public BaseApplication getApp() {
        return BaseApplicationImpl.getApplication();
    }

    public String getCurrentAccountUin() {
        return getAccount();
    }

    public SQLiteDatabase getWritableDatabase() {
        return new SQLiteDatabase(getApp().openOrCreateDatabase(getCurrentAccountUin() + ".db", android.content.Context.MODE_PRIVATE, null));
    }

    public EntityManagerFactory getEntityManagerFactory(String uin) {
        return new EntityManagerFactory(uin);
    }
}
