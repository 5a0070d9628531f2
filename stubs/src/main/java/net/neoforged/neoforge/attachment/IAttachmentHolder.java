// Stand-in for NeoForge's IAttachmentHolder: an object carrying attachments.
package net.neoforged.neoforge.attachment;

/**
 * Stores data in the attachments() map, which NeoForge's interface does not declare.
 */
public interface IAttachmentHolder {
  java.util.Map<AttachmentType<?>, Object> attachments();

  default boolean hasData(AttachmentType<?> type) { return attachments().containsKey(type); }

  @SuppressWarnings("unchecked")
  default <T> T getData(AttachmentType<T> type) { return (T) attachments().computeIfAbsent(type, t -> type.createDefault()); }

  @SuppressWarnings("unchecked")
  default <T> T getExistingDataOrNull(AttachmentType<T> type) { return (T) attachments().get(type); }

  @SuppressWarnings("unchecked")
  default <T> T setData(AttachmentType<T> type, T data) { return (T) attachments().put(type, data); }

  @SuppressWarnings("unchecked")
  default <T> T removeData(AttachmentType<T> type) { return (T) attachments().remove(type); }
}
