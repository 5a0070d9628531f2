// Stand-in for AE2's IGridService: a per-grid service.
package appeng.api.networking;

public interface IGridService {}
