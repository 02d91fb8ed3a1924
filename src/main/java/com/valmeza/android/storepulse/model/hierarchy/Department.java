/*
 * Department tree read from JSON, where each node holds an id, a URL-encoded name and a list of
 * child departments. The static helpers walk the tree depth-first by recursion, with a parent
 * handled before its children. They flatten it into a comma-joined string of ids, a comma-joined
 * string of decoded names, or a map keyed by id. Equality and hashing read only deptId, so two
 * nodes with the same id are equal whatever their names or children.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Department implements Serializable {

    @SerializedName("deptName")
    private String deptName;

    @SerializedName("childDepartments")
    private ArrayList<Department> childDepartments;

    @SerializedName("deptId")
    private String deptId;

    public Department() {
    }

    /**
     * Builds a node that carries only an id; because equals and hashCode read only deptId, such a
     * node equals any full node with the same id.
     */
    public Department(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * Decodes the stored name as URL-encoded UTF-8 on every call, so "Sales%20North" or
     * "Sales+North" becomes "Sales North"; if the charset is rejected, the raw value is returned.
     */
    public String getDeptName() {
        try {
            return URLDecoder.decode(deptName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return deptName;
        }
    }

    public ArrayList<Department> getChildDepartments() {
        return childDepartments;
    }

    /**
     * recursively adds all children departments
     *
     * @param department base department
     * @return join string having values separated by comma
     */
    public static String joinDeptIds(Department department) {
        // Pre-order join in which every id, including the last, is followed by a comma: a root "1"
        // with children "2" (which has child "4") and "3" yields "1,2,4,3,".
        StringBuilder deptIds = new StringBuilder(department.getDeptId() + ",");

        ArrayList<Department> children = department.getChildDepartments();
        if (!AppUtils.isEmpty(children)) {
            for (Department child : children) {
                deptIds.append(joinDeptIds(child));
            }
        }
        return deptIds.toString();
    }

    /**
     * recursively adds all children departments in a map indexed by deptId's
     *
     * @param department base department
     * @return map of departments keyed by deptId
     */
    public static HashMap<String, Department> indexById(Department department) {
        HashMap<String, Department> deptMap = new HashMap<>(0);
        // The parent goes in first and each child's map is merged after it, so when a descendant
        // repeats an id, the later entry replaces the earlier one.
        deptMap.put(department.deptId, department);

        ArrayList<Department> children = department.getChildDepartments();
        if (!AppUtils.isEmpty(children)) {
            for (Department child : children) {
                deptMap.putAll(indexById(child));
            }
        }
        return deptMap;
    }

    public static String joinDeptNames(Department department) {
        // Uses the same traversal and trailing-comma form as joinDeptIds, but joins names decoded
        // through getDeptName.
        StringBuilder deptNames = new StringBuilder(department.getDeptName() + ",");

        ArrayList<Department> children = department.getChildDepartments();
        if (!AppUtils.isEmpty(children)) {
            for (Department child : children) {
                deptNames.append(joinDeptNames(child));
            }
        }
        return deptNames.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Department that = (Department) o;

        // Two departments whose ids are both null count as equal.
        return deptId != null ? deptId.equals(that.deptId) : that.deptId == null;
    }

    @Override
    public int hashCode() {
        return deptId != null ? deptId.hashCode() : 0;
    }
}
