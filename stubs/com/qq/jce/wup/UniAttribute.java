// Stand-in for the WUP runtime (com.qq.jce.wup): the attribute map the code builds; all its
// members are those of OldUniAttribute.
package com.qq.jce.wup;

public class UniAttribute extends OldUniAttribute {
}
