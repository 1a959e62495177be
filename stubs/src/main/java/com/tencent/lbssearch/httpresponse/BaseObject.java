// Stand-in for com.tencent.lbssearch.httpresponse.BaseObject (Tencent search SDK, native/server-bound): the base of search answers.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
