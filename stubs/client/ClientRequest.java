// Stand-in for the SDK client request (a type only).
package client;

public class ClientRequest {
}
