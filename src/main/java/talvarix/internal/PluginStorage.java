package talvarix.internal;

/**
 * 抽象的插件，下载管理本地存储接口. <br/>
 */
public interface PluginStorage {
}
