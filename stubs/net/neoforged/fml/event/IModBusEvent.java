// Stand-in for the host class net.neoforged.fml.event.IModBusEvent: events of this kind go to the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
