// Stand-in for the SDK client state (a type only).
package client;

public class ClientState {
}
