// Stand-in for AE2's BasicStorageCell: a storage cell item of one key type with its byte size, bytes per type and type limit.
package appeng.items.storage;

import appeng.api.stacks.AEKeyType;
import net.minecraft.world.item.Item;

public class BasicStorageCell extends Item {
  private final AEKeyType keyType;
  private final int kilobytes;
  private final int totalTypes;
  private final double idleDrain;

  public BasicStorageCell(Properties properties, AEKeyType keyType, int kilobytes, int totalTypes, double idleDrain) {
    super(properties.stacksTo(1));
    this.keyType = keyType;
    this.kilobytes = kilobytes;
    this.totalTypes = totalTypes;
    this.idleDrain = idleDrain;
  }

  public AEKeyType getKeyType() { return keyType; }
  public int getBytes() { return kilobytes * 1024; }
  public int getBytesPerType() { return kilobytes * 8; }
  public int getTotalTypes() { return totalTypes; }
  public double getIdleDrain() { return idleDrain; }
}
