/*
 * Keeps one eagerly created, process-wide current User and tells LiveUserManager when its uin
 * changes.
 */
package com.tencent.hy.kernel.account;

/**
 * 用户管理器。
 */
public class UserManager {

    private static UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }
    
    private UserManager() {
        super();
        currentUser = new User();
    }

    User currentUser;

    public void setCurrentUser(User user) {
        if (user == null) {
            user = new User();
        }
        // Compares uins only, so a same-uin user with new fields sends no notice; null becomes an
        // empty User.
        if (!currentUser.equals(user)) {
            LiveUserManager.notifyUserChanged(user);
        }
        currentUser = user;
    }

    public User getCurrentUser() {
        return currentUser;
    }
}
