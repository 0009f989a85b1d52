// Stand-in for the Niagara host: work that may be merged with queued work of the same key.
package javax.baja.util;

public interface ICoalesceable
{
  Object getCoalesceKey();

  ICoalesceable coalesce(ICoalesceable next);
}
