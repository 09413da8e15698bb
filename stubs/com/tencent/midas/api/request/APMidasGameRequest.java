// Stand-in for the Midas pay SDK (com.tencent.midas, not served): a game-currency request.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
