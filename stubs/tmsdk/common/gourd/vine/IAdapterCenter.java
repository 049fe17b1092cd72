// Stand-in for the tmsdk core's adapter center interface (tmsdk, the maker's, served by no registry):
// answers device adapter queries by id.
package tmsdk.common.gourd.vine;

public interface IAdapterCenter {
    Object getAdapterResult(int adapterId, Object... params);
}
